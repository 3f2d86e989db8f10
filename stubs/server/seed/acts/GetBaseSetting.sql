-- the company's attendance rewards and fines (seed/admin.sql's Base_Setting), a list of one
select json_group_array(json_object('quanqin', quanqin, 'gongjiao', gongjiao, 'wucan', wucan, 'rizhi', rizhi, 'chidao', chidao,
    'zaotui', zaotui, 'kuanggonga', kuanggonga, 'kuanggongb', kuanggongb, 'jiabana', jiabana, 'jiabanb', jiabanb)) as data
    from Base_Setting where companyid = :companyid
