-- 周历史: group zid's deductions summed per week (Monday to Sunday, named "yyyy.MM.dd-yyyy.MM.dd"), newest first
select ifnull(json_group_array(json_object('createdate', replace(w, '-', '.') || '-' || replace(date(w, '+6 days'), '-', '.'),
    'scores', printf('%g', s))), '[]') as data from
    (select date(createdate, '-6 days', 'weekday 1') as w, total(cast(scores as real)) as s from Health_Score where zid = :zid
        group by w order by w desc)
