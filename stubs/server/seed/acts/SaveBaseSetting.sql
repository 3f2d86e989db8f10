-- keeps the company's attendance rewards and fines
insert or replace into Base_Setting (companyid, quanqin, gongjiao, wucan, rizhi, chidao, zaotui, kuanggonga, kuanggongb, jiabana, jiabanb)
    values (:companyid, :quanqin, :gongjiao, :wucan, :rizhi, :chidao, :zaotui, :kuanggonga, :kuanggongb, :jiabana, :jiabanb)
